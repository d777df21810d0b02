/*
 * Runs a four-digit PIN keypad that checks, sets or recovers the PIN kept in UserPreferences.
 * onCreateView wires the digit keys, the back key and the forgot link to onClick, which turns each
 * view into a key code for onKeyInput. onKeyInput grows or shrinks the pin string, redraws the
 * dots through updatePinDots, and acts once four digits are in. The mode comes from the "mode"
 * argument but becomes MODE_SET whenever no PIN is saved. Every navigation goes through
 * replaceFragment, so Back returns to the keypad.
 */
package app.pin.recovery

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TableLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.AppCompatImageView
import androidx.fragment.app.Fragment
import app.async.AppUtils.getAppFromSupportFragment
import mn.ikhgur.khotoch.preference.UserPreferences
import video.downloader.fast.free.videodownloader.R
import javax.inject.Inject

class PasswordFragment : Fragment(), View.OnClickListener {

    companion object {
        /**
         * The mode values select the title in onCreateView and the action taken on a complete PIN
         * in onKeyInput.
         */
        const val MODE_VERIFY = 0
        const val MODE_CHANGE = 1
        const val MODE_SET = 2;
        const val KEY_MODE = "mode"

        /**
         * This sets both the number of digits accepted and the number of dot views read from
         * pin_layout, which must have at least this many ImageView children.
         */
        const val PIN_LENGTH = 4
    }

    lateinit var pinTitle: TextView
    lateinit var topLayout: FrameLayout
    lateinit var pinLayout: LinearLayout
    lateinit var pinForgot: TextView
    /**
     * This holds the default until onCreateView reads the arguments and the saved PIN.
     */
    var mode: Int = MODE_VERIFY
    /**
     * These are the digits typed so far as text, between zero and four characters long.
     */
    var pin: String = ""
    /**
     * The slots are nullable because the array exists before the views do; onCreateView fills
     * them.
     */
    val pinDots: Array<ImageView?> = arrayOfNulls(PIN_LENGTH)
    /**
     * Failed checks are counted only in MODE_VERIFY, and nothing in this class resets the count.
     */
    var wrongAttempts: Int = 0

    @Inject
    lateinit var userPreferences: UserPreferences

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Injection has to finish here, because onCreateView reads userPreferences right away.
        val appComponent = getAppFromSupportFragment(this)
        appComponent.inject(this)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val rootView = inflater.inflate(R.layout.fragment_password, container, false)

        rootView.findViewById<TextView>(R.id.key_0).setOnClickListener(this)
        rootView.findViewById<TextView>(R.id.key_1).setOnClickListener(this)
        rootView.findViewById<TextView>(R.id.key_2).setOnClickListener(this)
        rootView.findViewById<TextView>(R.id.key_3).setOnClickListener(this)
        rootView.findViewById<TextView>(R.id.key_4).setOnClickListener(this)
        rootView.findViewById<TextView>(R.id.key_5).setOnClickListener(this)
        rootView.findViewById<TextView>(R.id.key_6).setOnClickListener(this)
        rootView.findViewById<TextView>(R.id.key_7).setOnClickListener(this)
        rootView.findViewById<TextView>(R.id.key_8).setOnClickListener(this)
        rootView.findViewById<TextView>(R.id.key_9).setOnClickListener(this)
        rootView.findViewById<AppCompatImageView>(R.id.key_back).setOnClickListener(this)

        topLayout = rootView.findViewById(R.id.layout_top)
        val bottomLayout: TableLayout = rootView.findViewById(R.id.layout_bottom)

        pinForgot = rootView.findViewById(R.id.pin_forgot)
        pinTitle = rootView.findViewById(R.id.pin_title)
        pinForgot.setOnClickListener(this)
        pinLayout = rootView.findViewById(R.id.pin_layout)
        // Each of the first PIN_LENGTH children is cast to ImageView, so any other view type there
        // throws.
        for (i in 0..PIN_LENGTH - 1) {
            pinDots[i] = pinLayout.getChildAt(i) as ImageView
        }

        val arguments = arguments
        if(arguments != null) {
            mode = arguments.getInt(KEY_MODE, MODE_VERIFY)
        }

        // A missing saved PIN overrides any requested mode. For example, a MODE_CHANGE argument
        // with no saved PIN still shows the set-PIN screen.
        if(userPreferences.pin == "") mode =
            MODE_SET

        when(mode) {
            MODE_VERIFY -> {
                pinTitle.setText(R.string.pin_enter)
            }
            MODE_CHANGE -> {
                pinTitle.setText(R.string.modify_pin_current)
            }
            MODE_SET -> {
                pinTitle.setText(R.string.set_pin)
                // Only the set mode also changes the activity title.
                activity?.setTitle(R.string.set_pin)
            }
        }

        return rootView
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onClick(view: View) {

        // The forgot link and unknown views return early, so onKeyInput only ever receives 0 to 9,
        // or -1 for back.
        val key = when (view.id) {
            R.id.pin_forgot -> {
                val fragment :Fragment = EmailFragment()
                val args = Bundle()
                // Mode 1 together with an empty password opens the email screen for recovery, not
                // for saving a new PIN.
                args.putInt("mode", 1)
                args.putString("password", "")
                fragment.setArguments(args)
                replaceFragment(fragment)
                return
            }
            R.id.key_0 -> 0
            R.id.key_1 -> 1
            R.id.key_2 -> 2
            R.id.key_3 -> 3
            R.id.key_4 -> 4
            R.id.key_5 -> 5
            R.id.key_6 -> 6
            R.id.key_7 -> 7
            R.id.key_8 -> 8
            R.id.key_9 -> 9
            R.id.key_back -> -1
            else -> return
        }
        onKeyInput(key)
    }

    /**
     * A key of zero or more appends that digit; a negative key deletes the last digit.
     */
    fun onKeyInput(key: Int) {
        if(key >=0) {

            // Digits typed after four are ignored. For example, "12" plus key 7 gives "127".
            if(pin.length < 4) {
                pin = pin.plus(key)
                updatePinDots();

                // Work happens only on the fourth digit. For example, "127" plus 3 gives "1273",
                // which is then handled by mode.
                if(pin.length == PIN_LENGTH) {
                    when (mode) {

                        MODE_VERIFY -> {
                            // This is a plain string comparison against the saved PIN.
                            if(userPreferences.pin == pin) {
                                replaceFragment(PrivateVideosFragment())
                            } else {
                                // The typed digits are cleared so the user starts over, and the
                                // dots return to empty.
                                wrongAttempts++
                                pin = ""
                                updatePinDots()
                                val toast = Toast.makeText(context, R.string.pin_error, Toast.LENGTH_LONG)
                                toast.setGravity(Gravity.CENTER,0,0)
                                toast.show()
                                toast.show()

                                val animShake = AnimationUtils.loadAnimation(context, R.anim.shake)
                                pinLayout.startAnimation(animShake)

                                // The forgot link appears on the third failure, when wrongAttempts
                                // reaches 3, and stays visible after that.
                                if(wrongAttempts > 2) {
                                    pinForgot.visibility = View.VISIBLE
                                }
                            }
                        }

                        MODE_CHANGE -> {
                            // a complete PIN entered in this mode leads nowhere further
                        }

                        else -> {
                            // This branch covers MODE_SET and any other mode value: the new PIN
                            // goes to EmailFragment with mode 0.
                            val fragment :Fragment = EmailFragment()
                            val args = Bundle()
                            args.putInt("mode", 0)
                            args.putString("password", pin)
                            fragment.setArguments(args)
                            replaceFragment(fragment)
                        }
                    }
                }
            }

        } else {
            // Back on an empty entry does nothing.
            if(pin.length > 0) {
                pin = pin.substring(0, pin.length - 1)
                updatePinDots();
            }
        }
    }

    fun replaceFragment(fragment: Fragment) {
        // The `!!` throws if the fragment is detached. The replacement is added to the back stack,
        // so the keypad comes back on Back.
        val ft = fragmentManager!!.beginTransaction()
        ft.addToBackStack(null)
        ft.replace(R.id.frame_container, fragment)
        ft.commit()
    }

    /**
     * The first pin.length dots are drawn filled and the rest empty. For example, "12" fills dots
     * 0 and 1 and empties dots 2 and 3.
     */
    fun updatePinDots() {
        val pinLength = pin.length
        for (i in 0..PIN_LENGTH - 1) {
            pinDots[i]?.let {
                if(i < pinLength) it.setImageResource(R.drawable.pin_dot)
                else it.setImageResource(R.drawable.bg_pin)
            };
        }
    }
}
