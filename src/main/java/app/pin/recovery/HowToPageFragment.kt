/*
 * Shows one page of a four-step how-to pager hosted by HowToActivity. newInstance stores the page
 * index in the arguments, and onCreate reads it and takes the host. onCreateView then picks that
 * page's image, title, button label and which controls show, and highlights the matching dot.
 * Clicks close the host or move its viewPager one page forward or back; the last page's button
 * closes the host instead of advancing.
 */
package app.pin.recovery

import android.os.Bundle
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import mn.ikhgur.khotoch.khotoch.activity.HowToActivity
import video.downloader.fast.free.videodownloader.R

class HowToPageFragment : Fragment(), View.OnClickListener {
    /**
     * Page number from 0 to 3; it stays 0 when no arguments were set.
     */
    private var pageIndex: Int = 0
    private var activity: HowToActivity? = null

    private var titleView: TextView? = null
    private var numberView: TextView? = null
    private var descImageView: ImageView? = null
    /**
     * One dot per page, indexed like pageIndex.
     */
    private val dotViews = arrayOfNulls<ImageView>(4)
    private var youtubeLayout: LinearLayout? = null
    private var previousLayout: RelativeLayout? = null
    private var nextButton: Button? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val args = arguments
        if (args != null) {
            pageIndex = args.getInt(ARG_INDEX)
        }

        // The cast throws if the host is null or is not a HowToActivity.
        activity = getActivity() as HowToActivity
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val inflater: LayoutInflater
        inflater = layoutInflater
        // The fragment's own inflater is used instead of the parameter, and no parent is passed,
        // so the root's layout attributes are not resolved against the container.
        val rootView = inflater.inflate(R.layout.fragment_how_to, null)

        // Each cast to a non-null type throws when its id is absent from the layout.
        numberView = rootView.findViewById<View>(R.id.number) as TextView
        titleView = rootView.findViewById<View>(R.id.title) as TextView
        descImageView = rootView.findViewById<View>(R.id.desc_image) as ImageView

        dotViews[0] = rootView.findViewById<View>(R.id.dot_0) as ImageView
        dotViews[1] = rootView.findViewById<View>(R.id.dot_1) as ImageView
        dotViews[2] = rootView.findViewById<View>(R.id.dot_2) as ImageView
        dotViews[3] = rootView.findViewById<View>(R.id.dot_3) as ImageView

        youtubeLayout = rootView.findViewById<View>(R.id.ll_yt) as LinearLayout
        previousLayout = rootView.findViewById<View>(R.id.previous_layout) as RelativeLayout
        nextButton = rootView.findViewById<View>(R.id.next) as Button

        val closeImageView = rootView.findViewById<View>(R.id.close) as ImageView
        closeImageView.setOnClickListener(this)
        if (previousLayout != null) {
            previousLayout!!.setOnClickListener(this)
        }
        if (nextButton != null) {
            nextButton!!.setOnClickListener(this)
        }

        val index = pageIndex
        if (numberView != null) {
            // Shown one-based: page index 0 displays 1.
            numberView!!.text = (index + 1).toString()
        }
        // Pages 0 to 2 show an image, an HTML title and a next label; page 0 also hides the
        // previous control, since no page comes before it. Any index outside 0 to 3 leaves the
        // layout's defaults.
        when (index) {
            0 -> {
                if (titleView != null) {
                    titleView!!.text = Html.fromHtml(getString(R.string.go_to_website_help))
                }
                if (nextButton != null) {
                    nextButton!!.setText(R.string.next)
                }
                if (youtubeLayout != null) {
                    youtubeLayout!!.visibility = View.GONE
                }
                if (previousLayout != null) {
                    previousLayout!!.visibility = View.GONE
                }
                if (descImageView != null) {
                    descImageView!!.setImageResource(R.drawable.help_0)
                }
            }

            1 -> {
                if (descImageView != null) {
                    descImageView!!.setImageResource(R.drawable.help_1)
                }
                if (titleView != null) {
                    titleView!!.text = Html.fromHtml(getString(R.string.play_video))
                }
                if (nextButton != null) {
                    nextButton!!.setText(R.string.next)
                }
                if (youtubeLayout != null) {
                    youtubeLayout!!.visibility = View.GONE
                }
                if (previousLayout != null) {
                    previousLayout!!.visibility = View.VISIBLE
                }
            }

            2 -> {
                if (descImageView != null) {
                    descImageView!!.setImageResource(R.drawable.help_2)
                }
                if (titleView != null) {
                    titleView!!.text = Html.fromHtml(getString(R.string.click_download_button))
                }
                if (nextButton != null) {
                    nextButton!!.setText(R.string.next)
                }
                if (youtubeLayout != null) {
                    youtubeLayout!!.visibility = View.GONE
                }
                if (previousLayout != null) {
                    previousLayout!!.visibility = View.VISIBLE
                }
            }

            // The last page hides the step number and title, and shows the video layout with a
            // got-it label instead of next.
            3 -> {
                if (titleView != null) {
                    titleView!!.visibility = View.GONE
                }
                if (numberView != null) numberView!!.visibility = View.GONE
                if (descImageView != null) {
                    descImageView!!.setImageResource(R.drawable.help_2)
                }
                // INVISIBLE keeps the image's space in the layout, unlike GONE.
                if (descImageView != null) descImageView!!.visibility = View.INVISIBLE
                if (titleView != null) {
                    titleView!!.setText(R.string.go_to_website_help)
                }
                if (nextButton != null) {
                    nextButton!!.setText(R.string.got_it)
                }
                if (youtubeLayout != null) {
                    youtubeLayout!!.visibility = View.VISIBLE
                }
                if (previousLayout != null) {
                    previousLayout!!.visibility = View.VISIBLE
                }
            }
        }

        // Only the dot at pageIndex gets the checked icon; for page 2, dot_2 is checked and the
        // other three are not. Null slots are skipped.
        for (i in dotViews.indices) {
            val imageView = dotViews[i] ?: continue
            imageView.setImageResource(if (i == pageIndex)
                R.drawable.ic_pager_index_checked
            else
                R.drawable.ic_pager_index)
        }

        return rootView
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onClick(v: View?) {
        // A null view throws here.
        val id = v!!.id
        when (id) {
            R.id.close -> {
                val a = activity ?: return
                a.finish()
            }

            R.id.next -> {
                // On pages 0 to 2, next moves the pager one step, so page 1 goes to item 2; on
                // page 3 it closes the host. A null host or pager makes the click do nothing.
                if (pageIndex != 3) {
                    val a = activity ?: return
                    a.viewPager?.currentItem = pageIndex + 1
                } else {
                    val a = activity ?: return
                    a.finish()
                }
            }

            R.id.previous_layout -> {
                val a = activity ?: return
                // Page 0 hides this control, so from pages 1 to 3 the target is at least 0; page 2
                // goes back to item 1.
                a.viewPager?.currentItem = pageIndex - 1
            }
        }
    }

    companion object {
        /**
         * Key shared by newInstance, which writes the index, and onCreate, which reads it.
         */
        val ARG_INDEX = "index"

        @JvmStatic
        fun newInstance(index: Int): HowToPageFragment {
            val fragment = HowToPageFragment()
            val args = Bundle()
            args.putInt(ARG_INDEX, index)
            fragment.arguments = args
            return fragment
        }
    }
}
