// Stand-in do SDK de certificados: tipos de certificado ICP-Brasil (assinatura A1-A4, sigilo S1-S4).
package br.com.bry.x509.certificado;

public enum X509Tipo {
    A1, A2, A3, A4, S1, S2, S3, S4
}
