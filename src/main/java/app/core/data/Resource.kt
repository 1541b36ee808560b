package app.core.data

/**
 * A value loaded in the background, with the state of its loading.
 */
data class Resource<out T>(@JvmField val status: ResourceStatus, @JvmField val data: T?)

enum class ResourceStatus { LOADING, SUCCESS, ERROR }
