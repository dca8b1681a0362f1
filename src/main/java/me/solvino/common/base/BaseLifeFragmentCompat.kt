package me.solvino.common.base

import androidx.fragment.app.Fragment

/** The base of the app's fragments; subclasses hook the lifecycle methods they need. */
abstract class BaseLifeFragmentCompat : Fragment()
