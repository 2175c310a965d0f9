package br.com.soldador.assinador.ui;

// Tipo do campo AssinadorDesktop.window; nenhum membro é usado.
public class JSWindow {
}
