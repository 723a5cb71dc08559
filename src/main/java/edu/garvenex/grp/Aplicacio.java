package edu.garvenex.grp;

import edu.garvenex.grp.utilities.FiltreSeguretat;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.PropertySource;
import org.springframework.security.crypto.bcrypt.BCryptPasswordEncoder;
import org.springframework.security.crypto.password.PasswordEncoder;

/**
 * Classe d'inici de l'aplicació GRP2018.
 * Carrega configuration.properties (idioma dels missatges) i registra el filtre de seguretat.
 */
@SpringBootApplication
@PropertySource("classpath:configuration.properties")
public class Aplicacio {

	public static void main(String[] args) {
		SpringApplication.run(Aplicacio.class, args);
	}

	/**
	 * El filtre de seguretat atén totes les peticions.
	 */
	@Bean
	public FiltreSeguretat filtreSeguretat() {
		return new FiltreSeguretat();
	}

	/**
	 * Les contrasenyes es desen i es comproven com a resum BCrypt, mai en clar.
	 */
	@Bean
	public PasswordEncoder codificadorContrasenyes() {
		return new BCryptPasswordEncoder();
	}
}
