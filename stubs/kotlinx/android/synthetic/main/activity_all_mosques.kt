// Stand-in for the view properties that the kotlin-android-extensions compiler plugin generates
// for activity_all_mosques.xml (Maven cannot run that plugin): each finds its view by id.
package kotlinx.android.synthetic.main.activity_all_mosques

import android.app.Activity
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ProgressBar
import uz.masjid.masjidlar.R

val Activity.footer: FrameLayout
    get() = findViewById(R.id.footer)

val Activity.buttonAboutMosque: Button
    get() = findViewById(R.id.buttonAboutMosque)

val Activity.progressBar: ProgressBar
    get() = findViewById(R.id.progressBar)
