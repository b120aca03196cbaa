-- The content that the app's screens query from the content server: Type 1 Servicios, 2 Escuelas,
-- 3 Eventos, 4 Biblioteca, 5 Alabanzas (Comment holds the lyrics). Closed 0 or NULL is shown.
DROP DATABASE IF EXISTS lcdpm;
CREATE DATABASE lcdpm CHARACTER SET utf8mb4;

CREATE TABLE lcdpm.AndroidContent (
    Title VARCHAR(200) NOT NULL,
    Comment TEXT NOT NULL,
    ImageSrc VARCHAR(500) NOT NULL DEFAULT '',
    Type INT NOT NULL,
    Closed TINYINT NULL,
    Priority INT NOT NULL DEFAULT 0
);
