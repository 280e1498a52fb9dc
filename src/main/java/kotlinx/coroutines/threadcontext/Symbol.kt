package kotlinx.coroutines.threadcontext

/**
 * A named marker object, compared by identity.
 */
class Symbol(@JvmField val symbol: String)
