package edu.garvenex.grp;

import static org.hamcrest.Matchers.containsString;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.content;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.redirectedUrl;

import edu.garvenex.grp.utilities.Utils;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.mock.web.MockHttpSession;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.ResultMatcher;
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;
import org.springframework.test.web.servlet.request.MockMvcRequestBuilders;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.web.util.HtmlUtils;

/**
 * Base de les proves: l'aplicació sencera sobre la base de dades grp, amb el filtre de seguretat.
 * Cada prova es desfà en acabar, de manera que les dades queden com les deixa bd/grp.sql.
 */
@SpringBootTest
@AutoConfigureMockMvc
@Transactional
public abstract class ProvaWeb {

	@Autowired
	protected MockMvc mvc;

	@Autowired
	protected Utils utils;

	@Autowired
	private JdbcTemplate jdbc;

	/** GET amb el servletPath que el filtre llegeix, com al servidor. */
	protected static MockHttpServletRequestBuilder get(String ruta) {
		return MockMvcRequestBuilders.get(ruta).servletPath(ruta);
	}

	protected static MockHttpServletRequestBuilder post(String ruta) {
		return MockMvcRequestBuilders.post(ruta).servletPath(ruta);
	}

	/** L'enviament del formulari de login. */
	protected static MockHttpServletRequestBuilder login(String login, String contrasenya) {
		return post("/acces/login").param("login", login).param("contrasenya", contrasenya);
	}

	/** Entra a l'aplicació pel formulari de login i torna la sessió resultant. */
	protected MockHttpSession entrar(String login, String contrasenya) throws Exception {
		MockHttpSession sessio = new MockHttpSession();
		mvc.perform(login(login, contrasenya).session(sessio));
		return sessio;
	}

	/** La contrasenya tal com queda desada a la base de dades. */
	protected String contrasenyaDesada(String login) {
		return jdbc.queryForObject("select contrasenya from Usuari where login = ?", String.class, login);
	}

	/** La pàgina mostra el missatge de la clau, tal com l'escriu la plantilla. */
	protected ResultMatcher mostraMissatge(String clau) {
		String text = utils.getMsg(clau);
		assertFalse(text.isBlank(), "Falta el missatge " + clau);
		return mostra(HtmlUtils.htmlEscape(text, "UTF-8"));
	}

	/** La pàgina conté aquest tros d'HTML. */
	protected static ResultMatcher mostra(String html) {
		return content().string(containsString(html));
	}

	/** Una URL d'un altre rol envia a la pàgina d'accés denegat. */
	protected void comprovarAccesDenegat(MockHttpServletRequestBuilder peticio) throws Exception {
		mvc.perform(peticio).andExpect(redirectedUrl("/GRP2018/acces/accesDenegat"));
	}
}
