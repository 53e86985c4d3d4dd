/*
 * Shows each string in the list as one row, inflating item_shared_data_type for every holder. The
 * cast in onBindViewHolder holds because onCreateViewHolder only creates SharedDataViewHolder.
 */
package app.consent.sharedata

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.elvirex.verification.sdk.R

class SharedDataAdapter(private val sharedDataTypes: List<String>) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        val view =
            LayoutInflater.from(parent.context).inflate(R.layout.item_shared_data_type, parent, false)
        return SharedDataViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val sharedDataType = sharedDataTypes[position]
        (holder as SharedDataViewHolder).apply {
            // The label view is looked up again on every bind, not once when the holder is
            // created.
            sharedDataTypeLabel = itemView.findViewById(R.id.shared_data_type_label)
            sharedDataTypeLabel.text = sharedDataType
        }
    }

    override fun getItemCount(): Int {
        return sharedDataTypes.size
    }
}
