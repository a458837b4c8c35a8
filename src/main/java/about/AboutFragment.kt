/*
 * Builds the about screen in code, with no layout file: the about text, then one "label: value"
 * line per row. Each value comes from calling a LevelActionHandler built over an InfoTable of the
 * package's version data and the board sizes of every Difficulty.
 */
package about

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.pm.PackageInfoCompat
import androidx.fragment.app.Fragment
import app.levels.LevelActionHandler
import com.cybetro.grid_puzzle.kuromasu.R
import info.InfoTable
import info.InfoType
import model.Difficulty
import views.ViewUtils

/** The about text and rows of facts: the version name, the version code, the board sizes. */
class AboutFragment : Fragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = requireContext()
        // Flags 0 asks the package manager for no extra sections; the version code is read from
        // this result.
        val info = context.packageManager.getPackageInfo(context.packageName, 0)
        // Each of the table's three arrays holds exactly one entry, and every row below passes
        // index 0.
        val table = InfoTable(
            intArrayOf(R.string.version_name),
            arrayOf(PackageInfoCompat.getLongVersionCode(info)),
            arrayOf(Difficulty.entries.map { it.size }),
        )
        val rows = listOf(
            R.string.about_version to Pair(InfoType.TEXT, 0),
            R.string.about_version_code to Pair(InfoType.NUMBER, 0),
            R.string.about_board_sizes to Pair(InfoType.LIST, 0),
        )
        val format = LevelActionHandler(context, 4, table)
        // 16 dp converted to whole pixels and used on all four sides.
        val padding = ViewUtils.dpToPxRounded(context, 16f)
        return LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            setPadding(padding, padding, padding, padding)
            addView(TextView(context).apply { setText(R.string.about_text) })
            for ((label, row) in rows) {
                // The handler is invoked with the row's (InfoType, 0) pair, and its result is
                // concatenated after the label and ": ".
                addView(TextView(context).apply { text = getString(label) + ": " + format(row) })
            }
        }
    }
}
