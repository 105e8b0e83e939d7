// Replacement of the framework class br.com.codigocerto.mail.Mail, written from this project's
// callers (PanelNotasFiscaisEmitidas): an e-mail sent through an SMTP server with Jakarta Mail.
package br.com.codigocerto.mail;

import jakarta.mail.Authenticator;
import jakarta.mail.Message;
import jakarta.mail.MessagingException;
import jakarta.mail.PasswordAuthentication;
import jakarta.mail.Session;
import jakarta.mail.Transport;
import jakarta.mail.internet.InternetAddress;
import jakarta.mail.internet.MimeBodyPart;
import jakarta.mail.internet.MimeMessage;
import jakarta.mail.internet.MimeMultipart;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * An e-mail: its message (HTML or plain text) and attachments given as text, sent through the
 * SMTP server given by setSMTP (with the user and password when a user is given).
 */
public class Mail
{
    /** The kind of a text: HTML or plain text */
    public enum Conteudo
    {
        HTML("text/html; charset=UTF-8"),
        TEXTO("text/plain; charset=UTF-8");

        private final String _tipo;

        Conteudo(String tipo)
        {
            _tipo = tipo;
        }
    }

    private String _servidor;
    private int _porta;
    private String _usuario;
    private String _senha;
    private String _mensagem = "";
    private Conteudo _tipoMensagem = Conteudo.TEXTO;
    private final List<MimeBodyPart> _anexos = new ArrayList<>();

    /**
     * The SMTP server's host and port, and the user and password it is logged into with (none
     * when the user is empty).
     */
    public void setSMTP(String servidor, int porta, String usuario, String senha)
    {
        _servidor = servidor;
        _porta = porta;
        _usuario = usuario;
        _senha = senha;
    }

    public void setMensagem(String mensagem, Conteudo tipo)
    {
        _mensagem = mensagem;
        _tipoMensagem = tipo;
    }

    /**
     * Attaches a file so named with the text as its content.
     */
    public void inserirAnexo(String nome, String conteudo, Conteudo tipo)
    {
        try {
            MimeBodyPart anexo = new MimeBodyPart();
            anexo.setContent(conteudo == null ? "" : conteudo, tipo._tipo);
            anexo.setFileName(nome);
            anexo.setDisposition(MimeBodyPart.ATTACHMENT);
            _anexos.add(anexo);
        }
        catch (MessagingException e) {
            Logger.getLogger(Mail.class.getName()).log(Level.SEVERE, nome, e);
        }
    }

    /**
     * Sends the e-mail from the sender to the address with the subject; false, after logging, when
     * it can't be sent.
     */
    public boolean enviar(String remetente, String destino, String assunto)
    {
        Properties propriedades = new Properties();
        propriedades.put("mail.smtp.host", _servidor == null ? "" : _servidor);
        propriedades.put("mail.smtp.port", String.valueOf(_porta));
        propriedades.put("mail.smtp.connectiontimeout", "10000");
        propriedades.put("mail.smtp.timeout", "10000");
        boolean autenticar = _usuario != null && !_usuario.isEmpty();
        propriedades.put("mail.smtp.auth", String.valueOf(autenticar));
        Session sessao = Session.getInstance(propriedades, !autenticar ? null : new Authenticator() {
            @Override
            protected PasswordAuthentication getPasswordAuthentication()
            {
                return new PasswordAuthentication(_usuario, _senha);
            }
        });
        try {
            MimeMessage mensagem = new MimeMessage(sessao);
            if (remetente != null && !remetente.isEmpty()) {
                mensagem.setFrom(new InternetAddress(remetente));
            }
            mensagem.setRecipients(Message.RecipientType.TO, InternetAddress.parse(destino));
            mensagem.setSubject(assunto, "UTF-8");
            MimeMultipart partes = new MimeMultipart();
            MimeBodyPart texto = new MimeBodyPart();
            texto.setContent(_mensagem, _tipoMensagem._tipo);
            partes.addBodyPart(texto);
            for (MimeBodyPart anexo : _anexos) {
                partes.addBodyPart(anexo);
            }
            mensagem.setContent(partes);
            Transport.send(mensagem);
            return true;
        }
        catch (MessagingException | RuntimeException e) {
            Logger.getLogger(Mail.class.getName()).log(Level.SEVERE, "eMail para " + destino, e);
            return false;
        }
    }
}
