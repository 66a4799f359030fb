// Stand-in for the view properties that the kotlin-android-extensions compiler plugin generates
// for item_search.xml (Maven cannot run that plugin): each finds its view by id within a View.
package kotlinx.android.synthetic.main.item_search.view

import android.view.View
import android.widget.TextView
import uz.masjid.masjidlar.R

val View.title: TextView
    get() = findViewById(R.id.title)

val View.subTitle: TextView
    get() = findViewById(R.id.subTitle)
