package callagent

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.common.TokenManager
import app.common.observeOnce
import de.zendedex.app.base.backend.BackendCallback
import de.zendedex.app.base.backend.GetGroups
import de.zendedex.app.base.backend.GetUsers
import de.zendedex.app.base.backend.OnOfficeError
import de.zendedex.app.base.backend.models.GroupUser
import de.zendedex.app.base.backend.models.Record
import de.zendedex.app.base.backend.models.UserGroup
import de.zendedex.app.base.model.Group
import de.zendedex.app.base.model.User
import repository.BaseRepository

/**
 * Handles fetching of Users and Groups
 */
class UserRepository(applicationContext: Context): BaseRepository() {
    /**
     * Each LiveData is updated in place by the load methods; callers hold the same instances
     * across reloads.
     */
    private val allUsers: MutableLiveData<List<User?>> = MutableLiveData()
    private val usersNotInGroup: MutableLiveData<List<User?>> = MutableLiveData()
    private val groups: MutableLiveData<List<Group>> = MutableLiveData()
    private val currentUser: MutableLiveData<User?> = MutableLiveData()
    private val context = applicationContext

    /**
     * Fetch Groups which are needed for User queries.
     */
    fun loadGroups(): LiveData<List<Group>> {
        val groupFetch = GetGroups(context)
        // Only a successful response sets loaded to true. On failure, groups posts its previous
        // value (none yet: an empty list), so its observers go on, and loaded is unchanged.
        groupFetch.execute(object : BackendCallback<Int, UserGroup> {
            override fun onFailure(error: OnOfficeError) {
                groups.postValue(groups.value ?: listOf())
            }

            override fun onResponse(response: List<Record<Int, UserGroup>>?) {
                setLoaded(true)
                // A null response is published as an empty list, not as null.
                groups.postValue(response?.map {
                    Group(it.elements.id, it.elements.name, userIds = it.elements.userIds.filterNotNull())
                } ?: listOf())
            }
        })
        return groups
    }

    /**
     * Fetch all users as Objects
     */
    fun loadUsers(): LiveData<List<User?>> {
        val fetch = { ->
            val usersGetter = GetUsers(context)
            usersGetter.execute(object : BackendCallback<Int, GroupUser> {
                override fun onFailure(error: OnOfficeError) {
                    // if request fails clear lists
                    usersNotInGroup.postValue(listOf())
                    allUsers.postValue(listOf())
                }

                override fun onResponse(response: List<Record<Int, GroupUser>>?) {
                    val username = TokenManager.getUserName(context)

                    // find current user and its id
                    val userId = response?.find { e -> e.elements.username.equals(username, true) }?.id

                    // find group containing current user
                    val group = groups.value?.find { e -> e.userIds.contains(userId) }

                    // map users to User objects
                    val users = response?.map {
                        User(it.elements.id, it.elements.username, it.elements.firstname, it.elements.lastname, null, it.elements.email)
                    } ?: listOf()

                    // set current user
                    currentUser.postValue(users.find { e -> e.username.equals(username, true) })

                    // users of the current user's group, or all users if there is no such group
                    val usersNotInGroupLocal = users.filter { e -> group?.userIds?.contains(e.id) != false }

                    // update LiveData objects
                    usersNotInGroup.postValue(usersNotInGroupLocal)
                    allUsers.postValue(users)
                }
            })
        }

        // trigger loading
        // load always requires groups first, so check that
        if(!loaded) {
            // make sure groups is executed before
            observeOnce(loadGroups()) {
                fetch()
            }
        } else {
            fetch()
        }

        // Callers receive the group-filtered list, not allUsers.
        return usersNotInGroup
    }

    /**
     * Set only through setLoaded. loadGroups sets it after a successful response.
     */
    private var loaded = false

    fun setLoaded(loaded: Boolean) {
        this.loaded = loaded
    }

    fun getAllUsers(): MutableLiveData<List<User?>> {
        return allUsers
    }

    fun getUsersNotInGroup(): MutableLiveData<List<User?>> {
        return usersNotInGroup
    }

    fun getGroups(): MutableLiveData<List<Group>> {
        return groups
    }

    fun getCurrentUser(): MutableLiveData<User?> {
        return currentUser
    }

    fun getContext(): Context {
        return context
    }
}
