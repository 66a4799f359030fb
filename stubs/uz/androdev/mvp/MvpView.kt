// Stand-in for the uz.androdev.mvp library (served by no registry): the marker interface of a
// view that a Presenter drives.
package uz.androdev.mvp

interface MvpView
