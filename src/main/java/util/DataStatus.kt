package util

/** Load state of a list; 1 = loaded. */
class DataStatus(val status: Int)
