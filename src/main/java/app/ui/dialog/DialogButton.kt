package app.ui.dialog

import android.graphics.drawable.Drawable
import androidx.annotation.StringRes

/**
 * One choice of a dialog: its icon and tint, its title, whether it is shown, and what a tap runs.
 */
class DialogButton(
    @JvmField val icon: Drawable?,
    @JvmField val tint: Int,
    @JvmField @StringRes val title: Int,
    @JvmField val enabled: Boolean,
    private val action: () -> Unit
) {
    /**
     * The form Java calls with a defaults mask: bit 0 drops the icon, bit 1 the tint and bit 3
     * the enabled flag, which is then true.
     */
    constructor(icon: Drawable?, tint: Int, @StringRes title: Int, enabled: Boolean, action: () -> Unit, mask: Int) : this(
        if (mask and 1 != 0) null else icon,
        if (mask and 2 != 0) 0 else tint,
        title,
        if (mask and 8 != 0) true else enabled,
        action
    )

    fun onClick() {
        action()
    }
}
