// Stand-in for the view properties that the kotlin-android-extensions compiler plugin generates
// for activity_add_mosque.xml (Maven cannot run that plugin): each finds its view by id.
package kotlinx.android.synthetic.main.activity_add_mosque

import android.app.Activity
import android.support.design.widget.TextInputLayout
import android.widget.Button
import android.widget.EditText
import android.widget.ProgressBar
import android.widget.TextView
import uz.masjid.masjidlar.R

val Activity.instruction: TextView
    get() = findViewById(R.id.instruction)

val Activity.nameInputLayout: TextInputLayout
    get() = findViewById(R.id.nameInputLayout)

val Activity.nameInput: EditText
    get() = findViewById(R.id.nameInput)

val Activity.buttonSuggest: Button
    get() = findViewById(R.id.buttonSuggest)

val Activity.progressBar: ProgressBar
    get() = findViewById(R.id.progressBar)
