// Stand-in for the view properties that the kotlin-android-extensions compiler plugin generates
// for activity_search.xml (Maven cannot run that plugin): each finds its view by id.
package kotlinx.android.synthetic.main.activity_search

import android.app.Activity
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.EditText
import android.widget.ProgressBar
import android.widget.TextView
import uz.masjid.masjidlar.R

val Activity.searchInput: EditText
    get() = findViewById(R.id.searchInput)

val Activity.buttonSearch: View
    get() = findViewById(R.id.buttonSearch)

val Activity.progressBar: ProgressBar
    get() = findViewById(R.id.progressBar)

val Activity.emptyView: TextView
    get() = findViewById(R.id.emptyView)

val Activity.searchRecyclerView: RecyclerView
    get() = findViewById(R.id.searchRecyclerView)
