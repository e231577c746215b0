/*
 * Gives ViewModelProvider a ReadLaterViewModel built with the stored Application, whatever
 * modelClass is requested, and casts it to T.
 */
package br.uol.noticias.viewmodel.readlater

import android.app.Application

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class ReadLaterViewModelFactory(private val application: Application): ViewModelProvider.NewInstanceFactory() {
    @Suppress("unchecked_cast")
    override fun <T : ViewModel?> create(modelClass: Class<T>): T {
        return ReadLaterViewModel(application) as T
    }
}
