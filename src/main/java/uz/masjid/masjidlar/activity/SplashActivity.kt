/*
 * Routes the app at startup. With no saved region it opens RegionsActivity in "initial_select"
 * mode, otherwise it opens MainActivity, and it finishes itself in both cases.
 */
package uz.masjid.masjidlar.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import javax.inject.Inject
import uz.masjid.masjidlar.App
import uz.masjid.masjidlar.util.Settings

class SplashActivity : Activity() {

    @Inject
    lateinit var settings: Settings

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection must run first, because settings is lateinit and checkIsRegionInit reads it.
        dependencyInject()
        checkIsRegionInit()
    }

    private fun checkIsRegionInit() {
        if (settings.region == null) {
            val intent = Intent(this, RegionsActivity::class.java)
            intent.putExtra("type", "initial_select")
            startActivity(intent)
        } else {
            startActivity(Intent(this, MainActivity::class.java))
        }
        // Finishing in both branches takes the splash screen off the back stack.
        finish()
    }

    fun dependencyInject() {
        (application as App).appComponent.inject(this)
    }

}
