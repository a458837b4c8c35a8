/*
 * Shows the how-to-play image in a fragment whose view is bound by hand instead of through a
 * generated binding. onCreateView inflates the layout, checks the required children in a fixed
 * order and keeps an ImageBinding of the root and the image. onViewCreated then loads the drawable
 * through that binding, and onDestroyView clears it. The binding is therefore non-null only
 * between a successful onCreateView and onDestroyView.
 */
package ui.hints

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline
import androidx.fragment.app.Fragment
import com.cybetro.grid_puzzle.kuromasu.KuromasuApp
import com.cybetro.grid_puzzle.kuromasu.R
import androidx.core.content.ContextCompat
import androidx.viewbinding.ViewBindings
import databinding.ImageBinding

class HintImageFragment : Fragment() {
    var binding: ImageBinding? = null

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val root = inflater.inflate(R.layout.fragment_hint_image, container, false)
        // Binds the layout by hand; missingId holds the id of the view checked last
        var missingId = R.id.hint_guideline
        // The guideline and text are only checked for presence; the binding keeps just the root
        // and the image.
        if ((ViewBindings.findChildViewById<View>(root, R.id.hint_guideline) as Guideline?) != null) {
            missingId = R.id.hint_text
            if ((ViewBindings.findChildViewById<View>(root, R.id.hint_text) as TextView?) != null) {
                missingId = R.id.hint_image
                val imageView = ViewBindings.findChildViewById<View>(root, R.id.hint_image) as ImageView?
                if (imageView != null) {
                    // The root must be a ConstraintLayout, or this cast throws.
                    val layout = root as ConstraintLayout
                    binding = ImageBinding(layout, imageView)
                    return layout
                }
            }
        }
        // If, for example, hint_text is absent, missingId still holds hint_text's id, so the
        // message names that view.
        val resourceName = root.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The cast throws if the fragment has no activity at this point.
        val app = activity?.application as KuromasuApp

        // The `!!` relies on onCreateView having set the binding just before this call.
        binding!!.imageView.setImageDrawable(ContextCompat.getDrawable(app, R.drawable.how_to_play_image))
    }
}
