package viewmodel

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.netcontrol.NetworkControlLoader
import datasource.DataSource
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import util.DataStatus

/** The network-control rows (NetworkControlLoader), their load state and the operator-disabled packages. */
class DataViewModel(private val app: Application) : ViewModel(), DataSource {
    private val loader = NetworkControlLoader()
    private var job: Job? = null
    val networkData = MutableLiveData<List<Map<String, Any?>>>()
    val statusData = MutableLiveData<DataStatus>()
    val bindList = MutableLiveData<List<String?>>()
    override val miitPackages: LiveData<List<String?>> get() = bindList

    /** The first load; later ones come from refresh. */
    fun load() {
        if (job == null) refresh()
    }

    /** Reads the rows again, unless a read is running. */
    fun refresh() {
        if (job?.isActive == true) return
        job = viewModelScope.launch(Dispatchers.IO) {
            bindList.postValue(loader.getMIITData(app)?.map { it as String? })
            networkData.postValue(loader.getData(app, this))
            statusData.postValue(DataStatus(1))
        }
    }
}
