package app.calllog.ui

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.y_2

class TabPagerAdapter(fragmentManager: FragmentManager, fragmentList: Array<Fragment>) :
        y_2(fragmentManager) {

    /**
     * Holds the array passed in, not a copy.
     */
    private val fragments = fragmentList

    override fun e() = fragments.size

    override fun u(position: Int) = fragments[position]
}
