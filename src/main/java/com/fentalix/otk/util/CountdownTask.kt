package com.fentalix.otk.util

import com.fentalix.otk.core.redpackage.RedPackageNavigator

class CountdownTask(val id: Int, var remaining: Long, val interval: Long, val listener: RedPackageNavigator)
