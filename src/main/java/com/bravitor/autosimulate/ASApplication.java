/*
 * Keeps the running Application in a static field for getInstance and, on creation, starts
 * CopyAssetsTask to copy bundled files in the background.
 */
package com.bravitor.autosimulate;

import android.app.Application;

public class ASApplication extends Application {

  private static Application instance;

  @Override
  public void onCreate() {
    super.onCreate();
    instance = this;
    new CopyAssetsTask(this).execute(new Void[0]);
  }

  /**
   * Get application instance.
   *
   * @return instance of application
   */
  public static Application getInstance() {
      return instance;
  }

}
