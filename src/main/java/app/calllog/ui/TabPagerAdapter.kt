/*
 * Gives a pager a fixed array of fragments, one page per element, so a page index maps straight to
 * an array position.
 */
package app.calllog.ui

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter

class TabPagerAdapter(fragmentManager: FragmentManager, fragmentList: Array<Fragment>) :
        FragmentStatePagerAdapter(fragmentManager) {

    private val fragments = fragmentList

    override fun getCount() = fragments.size

    override fun getItem(position: Int) = fragments[position]
}
