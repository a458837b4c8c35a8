package selection

import androidx.recyclerview.selection.ItemKeyProvider
import app.levels.LevelAdapter
import app.levels.LevelFragment

/** Keys of the level list: the level index. owner is the adapter, or (kind 3) the fragment that holds it. */
class LevelKeyProvider(val kind: Int, val owner: Any) : ItemKeyProvider<Long>(SCOPE_MAPPED) {
    constructor(adapter: LevelAdapter) : this(0, adapter)

    private val adapter get() = if (kind == 3) (owner as LevelFragment).adapter else owner as LevelAdapter

    override fun getKey(position: Int): Long = adapter.levels[position].index.toLong()

    override fun getPosition(key: Long): Int = adapter.levels.indexOfFirst { it.index.toLong() == key }
}
