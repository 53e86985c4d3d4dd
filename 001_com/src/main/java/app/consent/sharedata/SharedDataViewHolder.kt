/*
 * Row holder whose label is assigned during binding, not at construction.
 */
package app.consent.sharedata

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

class SharedDataViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    lateinit var sharedDataTypeLabel: TextView
}
