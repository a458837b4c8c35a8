/*
 * Shows an image in a rules fragment whose view is bound by hand. onCreateView inflates the layout
 * and checks four required children in order: guideline, title, text and image. It then keeps an
 * ImageBinding of the root and the image. onViewCreated sets the image's drawable through that
 * binding, and onDestroyView clears it, so the binding is valid only while the view exists. A
 * missing child stops inflation with an exception that names that child's resource.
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

class RulesImageFragment : Fragment() {
    var binding: ImageBinding? = null

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val root = inflater.inflate(R.layout.fragment_rules_image, container, false)
        // Binds the layout by hand; missingId holds the id of the view checked last
        var missingId = R.id.rules_guideline
        // Only the image is kept in the binding; the other three views are checked for presence
        // only.
        if ((ViewBindings.findChildViewById<View>(root, R.id.rules_guideline) as Guideline?) != null) {
            missingId = R.id.rules_title
            if ((ViewBindings.findChildViewById<View>(root, R.id.rules_title) as TextView?) != null) {
                missingId = R.id.rules_text
                if ((ViewBindings.findChildViewById<View>(root, R.id.rules_text) as TextView?) != null) {
                    missingId = R.id.rules_image
                    val imageView = ViewBindings.findChildViewById<View>(root, R.id.rules_image) as ImageView?
                    if (imageView != null) {
                        // The root must be a ConstraintLayout, or this cast throws.
                        val layout = root as ConstraintLayout
                        binding = ImageBinding(layout, imageView)
                        return layout
                    }
                }
            }
        }
        // If, for example, rules_text is absent, missingId still holds rules_text's id, so the
        // message names it.
        val resourceName = root.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The cast throws if the fragment is not attached to an activity.
        val app = activity?.application as KuromasuApp

        // The `!!` relies on onCreateView having set the binding before this call.
        binding!!.imageView.setImageDrawable(ContextCompat.getDrawable(app, R.drawable.how_to_play_image))
    }
}
