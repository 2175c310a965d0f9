#!/bin/sh
# Gera a PKI de demonstração do stand-in do SDK de certificados (certificados, LCR, truststore e
# repositório PKCS#12 em stubs/pki) e as assinaturas de exemplo do servidor GED, rodando
# GerarPki.java com o launcher de código-fonte do Java. Regerar troca todas as chaves.
set -e
cd "$(dirname "$0")/../.."
mvn -B -q -N install
mvn -B -q -pl stubs/sdk-certificado install dependency:build-classpath -Dmdep.outputFile=target/classpath.txt
java -cp "stubs/sdk-certificado/target/classes:$(cat stubs/sdk-certificado/target/classpath.txt)" \
    -Drepositorio.arquivo=stubs/pki/repositorio.p12 -Drepositorio.senha=demo1234 -Dlcr.repositorio=stubs/pki \
    stubs/pki/GerarPki.java
