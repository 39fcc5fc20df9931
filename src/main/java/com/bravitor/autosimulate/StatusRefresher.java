/*
 * Redraws MainActivity's status text and start/stop button background from MainService.running and
 * ScriptRunner.scriptName; MainActivity queues it on uiHandler after each state change and on
 * every resume. It does nothing while pauseStartButton is null, that is before MainActivity's
 * views are set up or after onDestroy. Only state 0 shows the start image; states 1, 2 and 3 all
 * show the stop image, and any other value leaves text and button as they are.
 */
package com.bravitor.autosimulate;

import com.bravitor.autosimulate.service.MainService;
import com.bravitor.autosimulate.service.ScriptRunner;

class StatusRefresher implements Runnable{
    @Override
    public void run() {
        if (MainActivity.pauseStartButton != null) {
            // 0: stopped, 1: running, 2: starting, 3: stopping
            if (MainService.running == 0) {
                // With no script chosen the text asks for one; otherwise it names the current
                // script.
                if (ScriptRunner.scriptName == null
                        || ScriptRunner.scriptName.equals("")) {

                    MainActivity.setMessageText("请选择脚本运行");
                } else {
                    MainActivity.setMessageText("当前脚本[" +
                        ScriptRunner.scriptName + "]");
                }
                MainActivity.pauseStartButton
                    .setBackgroundResource(R.drawable.main_start_btn);
            } else if (MainService.running == 1) {
                MainActivity
                    .setMessageText("正在运行[" +
                        ScriptRunner.scriptName + "]脚本");
                MainActivity.pauseStartButton
                    .setBackgroundResource(R.drawable.main_stop_btn);
            } else if (MainService.running == 2) {
                MainActivity.setMessageText("[" +
                    ScriptRunner.scriptName + "]脚本运行正在启动");
                MainActivity.pauseStartButton
                    .setBackgroundResource(R.drawable.main_stop_btn);
            } else if (MainService.running == 3) {
                MainActivity.setMessageText("[" +
                    ScriptRunner.scriptName + "]脚本运行正在停止");
                MainActivity.pauseStartButton
                    .setBackgroundResource(R.drawable.main_stop_btn);
            }
        }
    }
}
