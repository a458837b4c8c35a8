package databinding

import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout

/** The views of a how-to-play page: its root and its image. */
class ImageBinding(val root: ConstraintLayout, val imageView: ImageView)
