/*
 * Shows a dialog of paid hints built from a Params value carried in the fragment arguments. The
 * adapter lists the hint options, and tapping an enabled row calls that option's apply, which
 * closes the dialog with the option as its result. The tap is then logged as a coin spend. The
 * option classes are inner classes, so they read the enclosing params and call the fragment's
 * close directly. The bottom button closes with null, meaning no hint was chosen.
 */
package vc.rux.guessplace.ui.fragment

import android.os.Parcel
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.ListView
import android.widget.TextView
import androidx.annotation.StringRes
import org.jetbrains.anko.bundleOf
import org.jetbrains.anko.onItemClick
import vc.rux.guessplace.GameplayConstants
import vc.rux.guessplace.GeoApp
import vc.rux.guessplace.R
import vc.rux.guessplace.misc.IAnalytics

class HintDialogFragment : FancyDialogFragment<HintDialogFragment.HintOptionsAbstract>() {

    companion object {
        const val KEY_PARAMS = "params"

        /**
         * Params goes into the arguments bundle as a Parcelable, so the lazy params below can read
         * it back when the fragment is recreated.
         */
        fun newInstance(params: Params): HintDialogFragment {
            val fragment = HintDialogFragment()
            val arguments = bundleOf(
                KEY_PARAMS to params
            )
            fragment.arguments = arguments
            return fragment
        }
    }

    private val params by lazy {
        // The cast throws if the key is absent, so the fragment must be created through
        // newInstance.
        requireArguments().getParcelable<Params>(KEY_PARAMS) as Params
    }

    override val content by lazy {
        inflater.inflate(R.layout.dialog_hint, null)
    }

    override fun onResume() {
        super.onResume()
        GeoApp.instance.analytics.logScreen(requireActivity(), this)
    }

    override fun onOkClick() {
        close(null)
    }

    override fun afterDialogCreated() {
        buttonText = getString(R.string.hintDialogCancel)
        title.text = getString(R.string.hintDialogTitle)
        setHeaderBackgroundColor(resources.getColor(R.color.primary_dark))

        // The coin count fills the placeholder of the intro format string.
        content.findViewById<TextView>(R.id.dialogHintIntro).text =
                getString(R.string.hintDialogIntroText, params.coinsAvailable)

        val listView = content.findViewById<ListView>(R.id.dialogHintList)
        val listAdapter = HintOptionsAdapter(inflater)
        // Applies the chosen hint and reports the coins spent on it
        listView.onItemClick { _, _, position, _ ->
            listAdapter.getItem(position).apply {
                // apply runs before the log call, so the event is sent after close has been
                // requested; the item id is the option's class simple name and the value is its
                // coin cost.
                apply()
                GeoApp.instance.analytics.logEvent(IAnalytics.Event.SPEND_VIRTUAL_CURRENCY,
                        IAnalytics.Param.ITEM_ID to javaClass.simpleName,
                        IAnalytics.Param.ITEM_CATEGORY to "HINT",
                        IAnalytics.Param.VALUE to coins)
            }
        }
        listView.adapter = listAdapter
    }

    /**
     * isEnabled decides whether a row is greyed and clickable, through the adapter's isEnabled.
     * isVisible decides whether the option is listed at all.
     */
    abstract class HintOptionsAbstract(val image: Int,
                                       @StringRes
                                       val nameStringId: Int,
                                       val coins: Int) {
        open fun isEnabled(): Boolean = true
        open fun isVisible(): Boolean = true

        abstract fun apply()
    }

    inner class HideTwo : HintOptionsAbstract(R.drawable.ic_hide2,
            R.string.hintDialogOptionHideTwo,
            GameplayConstants.COINS_HINT_HIDE_TWO) {
        /**
         * Hiding two answers is selectable only when the caller set canHideTwo.
         */
        override fun isEnabled(): Boolean {
            return params.canHideTwo
        }

        override fun apply() {
            close(this)
        }
    }

    inner class CorrectAnswer : HintOptionsAbstract(R.drawable.ic_answer,
                                                    R.string.hintDialogOptionCorrectAnswer,
                                                    GameplayConstants.COINS_HINT_RIGHT_ANSWER) {
        override fun apply() {
            close(this)
        }

        override fun isEnabled(): Boolean {
            return true
        }
    }

    inner class HintOptionsAdapter(val inflater: LayoutInflater) : BaseAdapter() {

        /**
         * The list is built and filtered once per adapter, so positions index the filtered list,
         * not the order before filtering.
         */
        private val options = listOf(HideTwo(), CorrectAnswer()).filter { it.isVisible() }

        override fun getItem(position: Int): HintOptionsAbstract {
            return options[position]
        }

        override fun getItemId(position: Int): Long {
            return position.toLong()
        }

        override fun getCount(): Int {
            return options.size
        }

        /**
         * ListView delivers no item clicks for disabled positions, so a greyed HideTwo never
         * reaches onItemClick.
         */
        override fun isEnabled(position: Int): Boolean {
            return getItem(position).isEnabled()
        }

        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
            // convertView is not reused; every call inflates a fresh row.
            val item = inflater.inflate(R.layout.dialog_hint_row, parent, false)
            val obj = getItem(position)
            item.isEnabled = obj.isEnabled()
            item.findViewById<TextView>(R.id.dialogHintRowTitle).setText(obj.nameStringId)
            item.findViewById<TextView>(R.id.dialogHintRowCount).text = obj.coins.toString()
            item.findViewById<ImageView>(R.id.dialogHintRowIcon).setImageResource(obj.image)
            return item
        }

    }

    data class Params(val canHideTwo: Boolean,
                      val runOfCoins: Boolean = false,
                      val coinsAvailable: Int) : Parcelable {
        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            with(parcel) {
                // Booleans are written as 1 or 0, in the order canHideTwo, runOfCoins,
                // coinsAvailable, which createFromParcel must read back identically.
                writeInt(if (canHideTwo) 1 else 0)
                writeInt(if (runOfCoins) 1 else 0)
                writeInt(coinsAvailable)
            }
        }

        companion object CREATOR : Parcelable.Creator<Params> {
            override fun createFromParcel(source: Parcel): Params {
                return with(source) {
                    // Fields are read in write order, and any nonzero int counts as true.
                    Params(readInt() != 0,
                            readInt() != 0,
                            readInt())
                }
            }

            override fun newArray(size: Int): Array<Params?> {
                return arrayOfNulls(size)
            }
        }
    }
}
