/*
 * Shows one script file from AutoSimulateConfig.autosimulateDir, read-only for action "read" and
 * editable for any other action, with the name taken from the "fileName" extra. In edit mode
 * originalContent holds the last loaded or saved text, and confirmExit compares it with the editor
 * so that leaving with unsaved changes goes through showDiscardDialog. Saving writes the editor
 * text to the file and resets that baseline. A KeyboardListenRelativeLayout callback hides or
 * shows the bottom bar as its keyboard state changes.
 */
package com.bravitor.autosimulate;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.bravitor.autosimulate.common.AutoSimulateConfig;
import com.bravitor.autosimulate.ui.KeyboardListenRelativeLayout;
import com.bravitor.autosimulate.util.FileUtils;

import java.io.File;

/**
 * Read or edit a script file.
 */
public class ScriptReadEditActivity extends Activity implements View.OnClickListener {

  private static String TAG = ScriptReadEditActivity.class.getSimpleName();
  /**
   * Static so KeyboardStateListener can post to it; IdleHandler ignores messages, so only posted
   * runnables have an effect.
   */
  public static Handler handler = new IdleHandler();

  private TextView scriptNameView;

  private TextView scriptPathView;

  private Button backButton;

  private Button saveButton;

  private TextView contentView;

  private EditText contentEdit;

  private File scriptFile;

  /**
   * Baseline for change detection; stays null when the file did not exist on opening, and is never
   * set in read mode.
   */
  private String originalContent;

  /**
   * Kept for confirmExit, which treats "read", "create", "edit" and other values differently.
   */
  private String action;

  private void initViews() {
    this.scriptNameView = (TextView) findViewById(R.id.script_name);
    this.scriptPathView = (TextView) findViewById(R.id.script_path);
    this.backButton = (Button) findViewById(R.id.back_button);

    this.backButton.setOnClickListener(this);

    this.saveButton = (Button) findViewById(R.id.script_save_button);

    this.saveButton.setOnClickListener(this);

    this.contentEdit = (EditText) findViewById(R.id.script_content_edit);

    this.contentView = (TextView) findViewById(R.id.script_content);
    this.contentView.setMovementMethod(ScrollingMovementMethod.getInstance());

    Intent intent = getIntent();
    this.action = intent.getAction();
    // The action must be non-null; "create" and "edit" both get the editable layout.
    if (intent.getAction().equals("read")) {
      this.backButton.setVisibility(View.VISIBLE);
      this.saveButton.setVisibility(View.GONE);

      this.contentEdit.setVisibility(View.GONE);
      this.contentView.setVisibility(View.VISIBLE);

    } else {
      this.backButton.setVisibility(View.VISIBLE);
      this.saveButton.setVisibility(View.VISIBLE);

      this.contentEdit.setVisibility(View.VISIBLE);
      this.contentView.setVisibility(View.GONE);
    }

    String fileName = intent.getStringExtra("fileName");
    this.scriptNameView.setText(fileName);
    this.scriptPathView.setText(AutoSimulateConfig.autosimulateDir + "/" + fileName);

    this.scriptFile = new File(AutoSimulateConfig.autosimulateDir + "/" + fileName);

    // For a new name the file does not exist yet, so the editor starts empty and originalContent
    // stays null.
    if (scriptFile.exists()) {
      if (intent.getAction().equals("read")) {
        contentView.setText(FileUtils.readFile(this.scriptFile.getAbsolutePath()));
      } else {
        contentEdit.setText(FileUtils.readFile(this.scriptFile.getAbsolutePath()));
        // Read back from the editor so the baseline has the same form as the getText value
        // confirmExit compares it with.
        this.originalContent = contentEdit.getText().toString();
      }
    }

    KeyboardListenRelativeLayout keyboardLayout =
            (KeyboardListenRelativeLayout) findViewById(R.id.script_edit_parent);
        final View bottomView = findViewById(R.id.script_bottom);

        // The listener only ever changes bottomView.
        keyboardLayout.setOnKeyboardStateChangedListener(new KeyboardStateListener(this, bottomView));

  }

  private void showDiscardDialog() {
    // The positive button hands off to ExitDialogListener; the negative button has no listener and
    // just closes the dialog.
    new AlertDialog.Builder(this).setTitle("取消保存脚本")
        .setIcon(android.R.drawable.ic_dialog_alert)
        .setMessage("脚本[" + scriptFile.getName()
            + "]已编辑，确定不保存吗？")
        .setPositiveButton("确定", new ExitDialogListener(this))
        .setNegativeButton("否", null)
        .show();
  }

  private void confirmExit() {
    if (action.equals("read")) {
      this.finish();
    } else if (action.equals("create") || action.equals("edit")) {
      // No baseline means a file that did not exist and was never saved here, so leaving asks
      // first even if nothing was typed.
      if (this.originalContent == null) {
        this.showDiscardDialog();
      } else {
        // Example: baseline "a" and editor "ab" differ, so the dialog opens; after a save both are
        // "ab" and back finishes at once.
        if (this.originalContent != null
            && !this.originalContent.equals(contentEdit.getText().toString())) {
          this.showDiscardDialog();
        } else {
          this.finish();
        }
      }
    } else {
      // Actions other than read, create and edit leave without any check.
      this.finish();
    }
  }

  @Override
  public void onBackPressed() {
    // The back key goes through the same unsaved-change check as the back button.
    confirmExit();
  }

  @Override
  public void onClick(final View view) {
    switch (view.getId()) {
      case R.id.back_button:
        confirmExit();
        break;
      case R.id.script_save_button:
        FileUtils.writeFile(scriptFile.getAbsolutePath(),
            contentEdit.getText().toString(), false);
        // After writing, the baseline becomes the saved text, so confirmExit sees no change until
        // the next edit.
        originalContent = contentEdit.getText().toString();
        Toast.makeText(this, "脚本内容已保存", Toast.LENGTH_SHORT).show();
        break;
      default:
        break;
    }
  }

  @Override
  public void onCreate(final Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // requestWindowFeature has to come before setContentView.
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    setContentView(R.layout.script_edit);
    initViews();
  }
}
