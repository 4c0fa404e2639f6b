/*
 * Keeps a login presenter through the base holder and declares no requests of its own.
 */
package app.service;

import app.base.PresenterHolder;

import login.LoginPresenter;

public class ServiceRequest extends PresenterHolder<LoginPresenter> {
    public ServiceRequest(LoginPresenter presenter) {
        super(presenter);
    }
}
