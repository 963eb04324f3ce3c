package pe

import wd.c_2

/**
 * Combines a_2 and c_2 for the same R, adding no members.
 */
interface d_2<R> : a_2<R>, c_2<R>
