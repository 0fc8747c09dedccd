package extension

/** Makes a `when` used as a statement check that it covers every case. */
val <T> T.exhaustive: T
    get() = this
