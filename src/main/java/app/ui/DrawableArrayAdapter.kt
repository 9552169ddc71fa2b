/*
 * Adapts a list of labels to rows of the Material alert select-dialog item layout, with an
 * optional drawable resource at the start of each label. Rows are recycled through a
 * TextViewHolder kept in the view's tag, and the icon padding is computed once at construction.
 */
package app.ui

import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import androidx.fragment.app.FragmentActivity
import net.zaldatec.balance_sheet.R

class DrawableArrayAdapter(
    context: FragmentActivity,
    objects: List<CharSequence>,
    private val mImages: List<Number?>?
) : ArrayAdapter<CharSequence?>(
    context,
    R.layout.mtrl_alert_select_dialog_item,
    objects
)
{
    private val mPadding: Int

    init {
        // 12 dp converted to pixels for the screen density, e.g. 36 px at density 3.0.
        mPadding = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            12.0f,
            context.getResources().getDisplayMetrics()
        ).toInt()
    }
    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        var v: View? = convertView
        val holder: TextViewHolder

        if (v == null) {
            val inflater = LayoutInflater.from(getContext())
            v = inflater.inflate(R.layout.mtrl_alert_select_dialog_item, parent, false)
            holder = TextViewHolder(v)
            v.tag = holder
        } else {
            holder = v.tag as TextViewHolder
        }
        val item = getItem(position)
        holder.label.text = item
        // Icons are matched to labels by position; rows past the end of mImages, or every row when
        // it is null, get only their text.
        if (mImages != null && mImages.size > position) {
            holder.label.setCompoundDrawablesRelativeWithIntrinsicBounds(mImages[position]!!.toInt(), 0, 0, 0)
            holder.label.compoundDrawablePadding = mPadding
        }
        return v
    }
}
