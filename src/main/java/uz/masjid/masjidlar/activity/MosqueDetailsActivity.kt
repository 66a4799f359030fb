/*
 * Sets up a mosque details screen: it injects its dependencies through the app component, takes
 * its title from the "title" extra and closes itself at once when the intent carries no usable
 * mosque id.
 */
package uz.masjid.masjidlar.activity

import android.os.Bundle
import com.google.gson.Gson
import javax.inject.Inject
import uz.masjid.masjidlar.R
import uz.masjid.masjidlar.data.MosquesDataProvider

class MosqueDetailsActivity : BaseActivity() {

    @Inject
    lateinit var gson: Gson

    @Inject
    lateinit var dataProvider: MosquesDataProvider

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_mosque_details)

        setHomeAsUp()

        intent.getStringExtra("title")?.let {
            title = it
        }

        // A missing extra yields the default 0L, so an id of 0 is treated the same as no id.
        val mosqueId = intent.getLongExtra("mosque_id", 0L)
        if (mosqueId == 0L) {
            finish()
            return
        }
    }

    override fun dependencyInject() {
        app.appComponent.inject(this)
    }
}
