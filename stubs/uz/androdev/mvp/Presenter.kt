// Stand-in for the uz.androdev.mvp library (served by no registry): a presenter holds its view
// while it is attached, and null after.
package uz.androdev.mvp

open class Presenter<V : MvpView> {

    var view: V? = null
        private set

    fun attachView(view: V) {
        this.view = view
    }

    fun detachView() {
        view = null
    }
}
