package com.eltetec.offerwall.ui.ticket;

// 클래스 역할 : 인증 시간이 끝나면 UI 스레드에서 입력 상태를 만료 상태로 되돌림
class AuthTimeoutRunnable implements Runnable {
    final AuthCodeCountTask parent;

    AuthTimeoutRunnable(AuthCodeCountTask parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        // authState is already 4 here, so the phone input and the retry button come back.
        parent.activity.applyAuthState();
    }
}
