/*
 * A row view together with its adapter, which LevelDetailsLookup reads to find the row's level.
 */
package app.levels

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

class LevelViewHolder(val adapter: LevelAdapter, val view: ConstraintLayout) : RecyclerView.ViewHolder(view)
