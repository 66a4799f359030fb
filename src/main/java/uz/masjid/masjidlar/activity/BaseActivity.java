package uz.masjid.masjidlar.activity;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

import uz.masjid.masjidlar.App;

/**
 * The base of every screen but the splash. Written in Java so that Kotlin screens can reach the
 * application both as the property {@code app} and as {@code getApp()}.
 */
public abstract class BaseActivity extends AppCompatActivity {

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    // Injected first, so the screen's onCreate can read its injected fields.
    dependencyInject();
    super.onCreate(savedInstanceState);
  }

  public abstract void dependencyInject();

  public App getApp() {
    return (App) getApplication();
  }

  /**
   * Shows the Up arrow on the action bar; tapping it goes back.
   */
  protected void setHomeAsUp() {
    ActionBar actionBar = getSupportActionBar();
    if (actionBar != null) {
      actionBar.setDisplayHomeAsUpEnabled(true);
    }
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    if (item.getItemId() == android.R.id.home) {
      onBackPressed();
      return true;
    }
    return super.onOptionsItemSelected(item);
  }
}
