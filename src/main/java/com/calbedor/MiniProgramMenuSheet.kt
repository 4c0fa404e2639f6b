/*
 * A bottom sheet dialog that lists menu entries in a RecyclerView above a cancel button. The
 * caller supplies entries with setMenuItems and a callback with setOnMenuSelectListener. The
 * adapter keeps both the entries and the click lambda. The sheet wraps the caller's callback so
 * that a selection first dismisses the dialog and then reports the chosen entry.
 */
package com.calbedor

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetDialog
import databinding.MenuItemBinding
import databinding.SheetMenuBinding
import res.R

class MiniProgramMenuSheet(context: Context) :
    BottomSheetDialog(context, R.style.MiniProgramMenuSheetTheme) {

    /**
     * action is both the label shown in the row and the value that MiniProgramActivity compares
     * when handling a selection.
     */
    class MenuItem(
        val iconRes: Int,
        val action: String
    )

    private val adapter = MenuAdapter()

    init {
        val mb: SheetMenuBinding = SheetMenuBinding.inflate(LayoutInflater.from(context))
        mb.menuList.adapter = adapter
        mb.cancelButton.setOnClickListener(::onCancelClick)
        /**
         * Cancelable, so tapping outside the sheet or pressing back also dismisses it and fires
         * the dismiss listener.
         */
        setCancelable(true)
        setContentView(mb.root)
    }

    private fun onCancelClick(view: View) {
        dismiss()
    }

    fun setOnMenuSelectListener(onMenuSelect: (MenuItem) -> Unit) {
        adapter.setOnItemClickListener {
            dismiss()
            onMenuSelect(it)
        }
    }

    fun setMenuItems(menus: List<MenuItem>) {
        adapter.setItems(menus)
    }

    class MenuViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        private val binding = MenuItemBinding.bind(view)
        fun bind(menu: MenuItem) {
            binding.iconView.setImageResource(menu.iconRes)
            binding.labelView.text = menu.action
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    class MenuAdapter : RecyclerView.Adapter<MenuViewHolder>() {
        private val items = mutableListOf<MenuItem>()
        /**
         * Can be left unset. The click handler checks isInitialized, so rows tapped before a
         * listener is set are ignored.
         */
        private lateinit var onItemClick: (MenuItem) -> Unit
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MenuViewHolder {
            val view = View.inflate(parent.context, R.layout.item_mini_program_menu, null)
            return MenuViewHolder(view)
        }

        override fun onBindViewHolder(holder: MenuViewHolder, position: Int) {
            holder.bind(items[position])
            holder.itemView.setOnClickListener {
                // Reads items[position] when the tap happens, using the position captured at bind
                // time. setItems rebinds every row, so the captured positions stay in step with
                // the list.
                if (::onItemClick.isInitialized) onItemClick(items[position])
            }
        }

        override fun getItemCount(): Int = items.size

        /**
         * Copies the entries into the adapter's own list, replacing the old ones and keeping
         * duplicates. Changes made later to the caller's list do not reach the adapter.
         */
        fun setItems(data: List<MenuItem>) {
            items.clear()
            items.addAll(data)
            notifyDataSetChanged()
        }

        fun setOnItemClickListener(onItemClick: (MenuItem) -> Unit) {
            this.onItemClick = onItemClick
        }
    }

}
