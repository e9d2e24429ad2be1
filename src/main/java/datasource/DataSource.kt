package datasource

import androidx.lifecycle.LiveData

/** What a list adapter reads besides its rows: the packages an operator rule keeps off the network. */
interface DataSource {
    val miitPackages: LiveData<List<String?>>
}
