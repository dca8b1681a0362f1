package me.solvino.common.function.algorithm.util

import java.util.ArrayDeque

/** A last-in first-out stack: push puts an element on top, remove takes out a given one. */
class ArrayStack<E> : ArrayDeque<E>()
