/*
 * Factory function object that builds a UIViewModel from a given ViewModelContext, passing every
 * model it creates the same DataViewModel.
 */
package com.github.kr328.clash.app.main.proxy

import com.github.kr328.clash.app.main.proxy.vm.DataViewModel
import com.github.kr328.clash.app.main.proxy.vm.UIViewModel
import com.github.kr328.clash.app.vm.ViewModelContext

class ProxyModelFactory(val data: DataViewModel) : (ViewModelContext) -> UIViewModel {
    override fun invoke(context: ViewModelContext): UIViewModel {
        return UIViewModel(context, data)
    }
}
