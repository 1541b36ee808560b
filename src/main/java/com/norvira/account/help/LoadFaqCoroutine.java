package com.norvira.account.help;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

/** The coroutine body of the FAQ screen: loads the FAQ through the view model. */
public final class LoadFaqCoroutine implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {
    private final HelpFaqViewModel viewModel;

    /**
     * completion is not kept.
     */
    public LoadFaqCoroutine(HelpFaqViewModel viewModel, Continuation<?> completion) {
        this.viewModel = viewModel;
    }

    @Override
    public Object invoke(CoroutineScope scope, Continuation<? super Unit> continuation) {
        // The result is returned as is, which may be the suspension marker; the caller resumes
        // through continuation.
        return viewModel.loadFaq(continuation);
    }
}
