// Stand-in for the view properties that the kotlin-android-extensions compiler plugin generates
// for activity_districts.xml (Maven cannot run that plugin): each finds its view by id.
package kotlinx.android.synthetic.main.activity_districts

import android.app.Activity
import android.support.v7.widget.RecyclerView
import android.widget.ProgressBar
import android.widget.TextView
import uz.masjid.masjidlar.R

val Activity.districtsRecyclerView: RecyclerView
    get() = findViewById(R.id.districtsRecyclerView)

val Activity.errorView: TextView
    get() = findViewById(R.id.errorView)

val Activity.progressBar: ProgressBar
    get() = findViewById(R.id.progressBar)
