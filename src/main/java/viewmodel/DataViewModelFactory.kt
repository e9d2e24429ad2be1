/*
 * Hands ViewModelProvider a DataViewModel bound to the given Application, whatever class it asks
 * for; callers get the factory from the companion's create.
 */
package viewmodel

import android.app.Application
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class DataViewModelFactory private constructor(private val app: Application) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T = DataViewModel(app) as T

    companion object {
        fun create(app: Application) = DataViewModelFactory(app)
    }
}
