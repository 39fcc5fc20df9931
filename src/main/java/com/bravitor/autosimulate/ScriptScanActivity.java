/*
 * Lists script files from AutoSimulateConfig.autosimulateDir and lets the user pick one for
 * MainActivity or read, edit, create or delete it. onResume reloads scripts, each entry a map with
 * "title", "info" and "img" keys, and restores the selection by matching the remembered
 * selectedName against titles, because a file's index can change between loads; -1 in
 * selectedIndex means nothing is selected. Selecting returns the title as the "fileName" extra
 * with RESULT_OK, while read and edit open ScriptReadEditActivity with that extra and the matching
 * action.
 */
package com.bravitor.autosimulate;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.Toast;

import com.bravitor.autosimulate.common.AutoSimulateConfig;
import com.bravitor.autosimulate.util.FileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Select script for simulate.
 */
public class ScriptScanActivity extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener {

    private static String TAG = ScriptScanActivity.class.getSimpleName();

    private Button backButton;

    private Button selectButton;

    private Button readButton;

    private Button editButton;

    private Button createButton;

    private Button deleteButton;

    ListView scriptList;
    /**
     * Raw list of Map entries from loadScripts, replaced on every onResume.
     */
    List scripts;
    /**
     * onResume runs after onCreate and recomputes this, so the initial 0 never survives; with no
     * remembered name it becomes -1.
     */
    int selectedIndex = 0;

    /**
     * Title of the selected script, kept so the selection survives reloads that reorder or remove
     * files.
     */
    private String selectedName = null;

    private void initViews() {
        this.backButton = (Button) this.findViewById(R.id.back_button);
        this.backButton.setOnClickListener(this);

        this.selectButton = (Button) this.findViewById(R.id.script_select_button);

        this.selectButton.setOnClickListener(this);

        this.readButton = (Button) this.findViewById(R.id.script_read_button);

        this.readButton.setOnClickListener(this);

        this.editButton = (Button) this.findViewById(R.id.script_edit_button);

        this.editButton.setOnClickListener(this);

        this.createButton = (Button) this.findViewById(R.id.script_create_button);

        this.createButton.setOnClickListener(this);

        this.deleteButton = (Button) this.findViewById(R.id.script_delete_button);

        this.deleteButton.setOnClickListener(this);

        scriptList = (ListView) this.findViewById(R.id.script_list);
        ScriptScanAdapter adapter = new ScriptScanAdapter(this, this);
        scriptList.setAdapter(adapter);
        // Row taps go to onItemClick, which moves the selection.
        scriptList.setOnItemClickListener(this);
    }

    private void confirmDelete(final String scriptName) {
        // A null or empty name opens no dialog; the positive button passes the name to
        // DeleteScriptListener.
        if (scriptName != null && !scriptName.equals("")) {
            new AlertDialog.Builder(this).setTitle("脚本删除")
                    .setIcon(android.R.drawable.ic_dialog_alert)
                    .setMessage("确定删除脚本[" + scriptName + "]吗？")
                    .setPositiveButton("确定", new DeleteScriptListener(this, scriptName))
                    .setNegativeButton("取消", null)
                    .show();
        }
    }

    /**
     * Builds a new list on every call and creates the scripts directory if it is missing; a null
     * or empty listFiles result gives an empty list.
     */
    @SuppressWarnings({"rawtypes" })
    final List loadScripts() {

        final List list = new ArrayList();

        final File dir = new File(AutoSimulateConfig.autosimulateDir);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // Only files accepted by ScriptFileFilter are listed.
        final File[] files = dir.listFiles(new ScriptFileFilter(this));

        if (files == null || files.length == 0) {
            return list;
        }
        // Sorted with LastModifiedComparator before mapping, so positions follow that order and
        // can shift when files change; that is why onResume matches by name rather than keeping
        // the old index.
        Arrays.sort(files, new LastModifiedComparator(this));

        for (int i = 0; i < files.length; i++) {
            final File file = files[i];

            @SuppressWarnings("rawtypes")
            final Map map = new HashMap();

            map.put("title", file.getName());
            // The preview is the toString of FileUtils.readLines's result for this file.
            map.put("info", FileUtils.readLines(file.getAbsolutePath(), 5, 200)
                    .toString());
            // The drawable id is stored boxed as an Integer in the raw map.
            map.put("img", Integer.valueOf(R.drawable.script_file));

            list.add(map);
        }
        return list;
    }

    /**
     * The EditText is passed to CreateScriptListener, which runs on the positive button.
     */
    private void showCreateDialog() {
        final EditText input = new EditText(this);
        new AlertDialog.Builder(this).setTitle("新建脚本")
                .setIcon(android.R.drawable.ic_dialog_info)
                .setView(input)
                .setMessage("请输入要创建的脚本文件名称")
                .setPositiveButton("确定", new CreateScriptListener(this, input))
                .setNegativeButton("取消", null)
                .show();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.script_select_button: {
                // Same guard as read, edit and delete: a null or empty list or a -1 selection
                // shows a toast and does nothing else.
                if (this.scripts == null || this.scripts.isEmpty() || selectedIndex == -1) {
                    Toast.makeText(this, "尚未选择脚本文件", Toast.LENGTH_SHORT).show();
                }else {
                    Intent resultIntent = new Intent();
                    // Only the title goes back; MainActivity stores it as ScriptRunner.scriptName.
                    resultIntent.putExtra("fileName", (String)((Map) this.scripts
                            .get(selectedIndex)).get("title"));
                    setResult(Activity.RESULT_OK, resultIntent);
                    this.finish();
                }
                break;
            }
            case R.id.back_button: {
                // RESULT_CANCELED leaves MainActivity's current script unchanged.
                setResult(Activity.RESULT_CANCELED);
                this.finish();
                break;
            }
            case R.id.script_read_button: {
                if (this.scripts == null || this.scripts.isEmpty() || selectedIndex == -1) {
                    Toast.makeText(this, "尚未选择脚本文件", Toast.LENGTH_SHORT).show();
                } else {
                    Intent intent = new Intent(this, ScriptReadEditActivity.class);
                    // "read" makes ScriptReadEditActivity show the file without editing.
                    intent.setAction("read");
                    intent.putExtra("fileName", (String) ((Map) this.scripts.get(selectedIndex)).get("title"));
                    startActivity(intent);
                }
                break;
            }
            case R.id.script_edit_button: {
                if (this.scripts == null || this.scripts.isEmpty() || selectedIndex == -1) {
                    Toast.makeText(this, "尚未选择脚本文件", Toast.LENGTH_SHORT).show();
                } else {
                    Intent intent = new Intent(this, ScriptReadEditActivity.class);
                    // "edit" opens the editor with the unsaved-change check on exit.
                    intent.setAction("edit");
                    intent.putExtra("fileName", (String) ((Map) this.scripts.get(selectedIndex)).get("title"));
                    startActivity(intent);
                }
                break;
            }
            case R.id.script_create_button: {
                // Creating needs no selection, so this case has no guard.
                showCreateDialog();
                break;
            }
            case R.id.script_delete_button: {
                if (this.scripts == null || this.scripts.isEmpty() || selectedIndex == -1) {
                    Toast.makeText(this, "尚未选择脚本文件", Toast.LENGTH_SHORT).show();
                } else {
                    final String fileName = (String) ((Map) scripts.get(selectedIndex)).get("title");
                    // Nothing is deleted here; the dialog asks for confirmation first.
                    confirmDelete(fileName);
                }
                break;
            }
            default:
                break;
        }
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setContentView(R.layout.script_scan);
        initViews();
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        // The check mark is moved by hand: the old row is found among visible children at
        // selectedIndex minus the first visible position. Example: selectedIndex 7 with first
        // visible 5 gives child 2; a negative offset means the row scrolled off the top, and
        // getChildAt gives null past the visible range.
        ListView listView = (ListView) parent;
        // Tapping the row that is already selected changes nothing.
        if (this.selectedIndex != position) {
            int lvIndex = this.selectedIndex - listView.getFirstVisiblePosition();
            if (lvIndex >= 0) {
                View oldView = listView.getChildAt(lvIndex);
                if (oldView != null) {
                    // Radio buttons are looked up by an id equal to their list position.
                    RadioButton oldRadio = (RadioButton) oldView.findViewById(this.selectedIndex);
                    if (oldRadio != null) {
                        oldRadio.setChecked(false);
                    }
                }
            }
            RadioButton radio = (RadioButton) view.findViewById(position);
            if (radio != null) {
                radio.setChecked(true);
            }
            this.selectedIndex = position;
            // The name is stored too so onResume can find the row again after a reload.
            this.selectedName = (String)((Map) this.scripts.get(this.selectedIndex)).get("title");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloaded on every resume, for example after returning from ScriptReadEditActivity, so
        // the list reflects the files as they are now.
        this.scripts = this.loadScripts();

        if (this.selectedName == null || this.selectedName.equals("")
            || this.scripts == null || this.scripts.isEmpty()) {
            // On a first visit or with no scripts, nothing is selected.
            this.selectedIndex = -1;
            this.selectedName = null;
        } else {
            boolean found = false;
            // Example: selectedName was at index 0; after another file sorts ahead of it, the loop
            // finds it at index 1 and the selection follows it.
            for (int i = 0; i < this.scripts.size(); i++) {
                if (this.selectedName.equals(((Map) this.scripts.get(i)).get("title"))) {
                    this.selectedIndex = i;
                    found = true;
                    break;
                }
            }
            if (!found) {
                // The remembered file is gone, so the selection is cleared instead of pointing at
                // another file.
                this.selectedIndex = -1;
                this.selectedName = null;
            }
        }

      ((BaseAdapter) this.scriptList.getAdapter()).notifyDataSetChanged();
    }
}
