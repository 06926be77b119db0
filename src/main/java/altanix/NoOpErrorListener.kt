/*
 * Error callback that discards every error it receives and returns Unit.
 */
package altanix

import com.zalmeza.android.fpjs_pro.Error

object NoOpErrorListener : (Error) -> Unit {
    override fun invoke(error: Error) = Unit
}
