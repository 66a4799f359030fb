package uz.masjid.masjidlar.activity

import android.os.Bundle
import uz.androdev.mvp.MvpView
import uz.androdev.mvp.Presenter

/**
 * A screen driven by a presenter: made by createPresenter after injection, with the screen's view
 * attached while the screen lives.
 */
abstract class BaseMvpActivity<V : MvpView, P : Presenter<V>> : BaseActivity() {

    lateinit var presenter: P

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        presenter = createPresenter()
        presenter.attachView(getMvpView())
    }

    override fun onDestroy() {
        presenter.detachView()
        super.onDestroy()
    }

    abstract fun createPresenter(): P

    abstract fun getMvpView(): V
}
